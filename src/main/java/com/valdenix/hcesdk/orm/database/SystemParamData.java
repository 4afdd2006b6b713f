package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One named system parameter of the SDK, stored as text.
 */
@DatabaseTable(tableName = "system_param")
public class SystemParamData {

    /** Column of the parameter's name. */
    public static final String PARAM_ID = "paramId";

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = PARAM_ID, unique = true)
    private String paramId;

    @DatabaseField
    private String value;

    SystemParamData() {
        // for ORMLite
    }

    public SystemParamData(String paramId, String value) {
        this.paramId = paramId;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package base;

import java.io.Serializable;

/**
 * Common part of every wallet server reply: a result code and a message. The entity beans extend
 * it and add their own data field. A code of SUCCESS means the request was carried out; any other
 * code comes with a message meant for the user.
 */
public class ResponseBase implements Serializable {

    /**
     * The code the server returns for a request that was carried out.
     */
    public static final String SUCCESS = "000000";

    private String rspcode;
    private String rspmsg;

    public String getRspcode() {
        return rspcode;
    }

    public String getRspmsg() {
        return rspmsg;
    }
}

package mvp;

/**
 * Marks a data source (model) of the MVP screens.
 */
public interface BaseModel {
}

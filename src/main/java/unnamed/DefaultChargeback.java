/*
 * Model type that adds no members beyond BaseModel.
 */
package unnamed;

public class DefaultChargeback extends BaseModel {


}

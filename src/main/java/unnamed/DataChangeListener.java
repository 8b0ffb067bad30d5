/*
 * Callback contract with one method that receives a DataHolder of any type.
 */
package unnamed;

public interface DataChangeListener {

    void onUpdate(DataHolder<?> holder);
}

/*
 * Empty interface that declares no methods or constants.
 */
package layout;

public interface NodeTag {

}

/*
 * Declares an empty class with no fields or methods.
 */
package dealer.ui.adapter;

public class EmptyHelper {
}

/*
 * Declares an empty class with no fields or methods in this package.
 */
package sollatix.com.planningcards.baseline.model;

public class BaselineModelPlaceholder
{
}

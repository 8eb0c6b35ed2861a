/*
 * Numeric id accessor shared by the category, operation and status enums.
 */
package sk.pribelor.eindexer.enums;

public interface IIndexableEnum {

	public int getId();
}

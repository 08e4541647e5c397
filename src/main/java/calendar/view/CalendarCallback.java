/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package calendar.view;

public interface CalendarCallback {
}

/*
 * Declares an empty interface; CircleView casts it to CalendarStyleImpl for colours.
 */
package calendar.view;

public interface CalendarStyle {
}

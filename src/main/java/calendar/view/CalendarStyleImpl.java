package calendar.view;

/**
 * The clock's look: the colour of the dot in its centre and whether it is drawn for a dark theme.
 */
public final class CalendarStyleImpl implements CalendarStyle {
    public int dotColor;
    public boolean darkTheme;

    public CalendarStyleImpl(int dotColor, boolean darkTheme) {
        this.dotColor = dotColor;
        this.darkTheme = darkTheme;
    }

    public int getDotColor() {
        return dotColor;
    }
}

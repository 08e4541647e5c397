/*
 * Declares an empty interface that requires implementers to be Parcelable.
 */
package calendar.view;

import android.os.Parcelable;

public interface CalendarState extends Parcelable {
}

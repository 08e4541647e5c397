/*
 * Holds a time of day as an hour, minute and second that can be written to and read from a Parcel.
 * hashCode, equals and compareTo all use the total seconds since midnight, so ordering and
 * equality follow that single number. add shifts the time by a signed amount of one unit and wraps
 * around midnight, and matches compares two times at a chosen resolution.
 */
package com.zoho.desk.ui.datetimepicker.time;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class TimePoint implements Parcelable, Comparable<TimePoint> {
    public static final Parcelable.Creator<TimePoint> CREATOR = new Creator();
    public int hour;
    public int minute;
    public int second;

    public static final class Creator implements Parcelable.Creator<TimePoint> {
        @Override
        public final TimePoint createFromParcel(Parcel parcel) {
            return new TimePoint(parcel);
        }

        @Override
        public final TimePoint[] newArray(int size) {
            return new TimePoint[size];
        }
    }

    public enum TimeUnit {
        HOUR,
        MINUTE,
        SECOND
    }

    /**
     * Each field is reduced by the remainder of its unit, so 25, 61, 61 becomes 1, 1, 1;
     * overflowing minutes do not carry into the hour, and negative inputs stay negative because
     * Java's remainder keeps the sign.
     */
    public TimePoint(int hour, int minute, int second) {
        this.hour = hour % 24;
        this.minute = minute % 60;
        this.second = second % 60;
    }

    // Bits 2 and 4 of the mask reset minute and second to zero
    public TimePoint(int hour, int minute, int second, int defaultsMask) {
        // For example, mask 6 with 10, 30, 45 gives 10:00:00; no bit of the mask changes the hour.
        this(hour, (defaultsMask & 2) != 0 ? 0 : minute, (defaultsMask & 4) != 0 ? 0 : second);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getComponent(TimeUnit type) {
        switch (type) {
            case SECOND:
                return this.second;
            case MINUTE:
                return this.minute;
            default:
                return this.hour;
        }
    }

    @Override
    public int hashCode() {
        // Seconds since midnight, e.g. 1:02:03 gives 3723; this value also drives compareTo and
        // equals.
        return (this.hour * 3600) + (this.minute * 60) + this.second;
    }

    public final boolean isAm() {
        return this.hour < 12;
    }

    /**
     * Compares only the units at and above the resolution: MINUTE ignores seconds, and HOUR
     * ignores minutes and seconds. A null point never matches.
     */
    public final boolean matches(TimePoint timePoint, TimeUnit resolution) {
        if (timePoint == null) {
            return false;
        }
        switch (resolution) {
            case SECOND:
                if (timePoint.second != this.second || timePoint.minute != this.minute || timePoint.hour != this.hour) {
                    return false;
                }
                return true;
            case MINUTE:
                if (timePoint.minute != this.minute || timePoint.hour != this.hour) {
                    return false;
                }
                return true;
            case HOUR:
                return timePoint.hour == this.hour;
            default:
                return true;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("").append(this.hour).append("h ").append(this.minute).append("m ").append(this.second).append('s').toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.second);
    }

    /**
     * Copies the fields through the reducing constructor, so later add calls on either object do
     * not affect the other.
     */
    public TimePoint(TimePoint timePoint) {
        this(timePoint.hour, timePoint.minute, timePoint.second);
    }

    @Override
    public int compareTo(TimePoint timePoint) {
        // Orders by the difference of second totals; e.g. 0:01:00 against 0:00:30 gives 30, so the
        // later time is greater.
        return hashCode() - timePoint.hashCode();
    }

    /**
     * Converts amount to seconds, adds it to the current total, wraps the result into 0 to 86399,
     * and recomputes the fields from the given unit upward, keeping smaller fields. E.g. 23:30:15
     * plus 45 MINUTE gives 87315, which wraps to 915, so the result is 0:15:15.
     */
    public final void add(TimeUnit type, int amount) {
        int newHour;
        if (type == TimeUnit.MINUTE) {
            amount *= 60;
        }
        if (type == TimeUnit.HOUR) {
            amount *= 3600;
        }
        int totalSeconds = (this.hour * 3600) + amount + (this.minute * 60) + this.second;
        // The double remainder brings a negative total into range; e.g. -30 becomes 86370, which
        // is 23:59:30.
        totalSeconds = ((totalSeconds % 86400) + 86400) % 86400;
        switch (type) {
            case SECOND:
                this.second = totalSeconds % 60;
                if (this.second < 0) {
                    this.second = this.second + 60;
                    add(TimeUnit.MINUTE, -1);
                }
                this.minute = (totalSeconds % 3600) / 60;
                if (this.minute < 0) {
                    this.minute = this.minute + 60;
                    add(TimeUnit.HOUR, -1);
                }
                newHour = (totalSeconds / 3600) % 24;
                if (newHour < 0) {
                    newHour += 24;
                }
                break;
            case MINUTE:
                this.minute = (totalSeconds % 3600) / 60;
                if (this.minute < 0) {
                    this.minute = this.minute + 60;
                    add(TimeUnit.HOUR, -1);
                }
                newHour = (totalSeconds / 3600) % 24;
                if (newHour < 0) {
                    newHour += 24;
                }
                break;
            case HOUR:
                newHour = (totalSeconds / 3600) % 24;
                if (newHour < 0) {
                    newHour += 24;
                }
                break;
            default:
                return;
        }
        this.hour = newHour;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the TimePoint class, then compares second totals rather than each
        // field.
        if (obj == null || !Intrinsics.areEqual(TimePoint.class, obj.getClass())) {
            return false;
        }
        if (hashCode() != ((TimePoint) obj).hashCode()) {
            return false;
        }
        return true;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, without the reduction the int
     * constructor applies.
     */
    public TimePoint(Parcel parcel) {
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        this.second = parcel.readInt();
    }
}

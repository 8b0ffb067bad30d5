package unnamed;

import java.io.Serializable;

import org.joda.convert.ToString;

/**
 * 年月日时分秒的组合类
 */
public final class LocalDateTime
        extends AbstractPartial
        implements ReadablePartial, Serializable
{
    /** Serialization version */
    private static final long serialVersionUID = -268716875315837168L;

    /** The local millis */
    private final long iLocalMillis;
    /** The chronology to use */
    private final Chronology iChronology;

    /**
     * 以当前时间和默认年表构造。
     */
    public LocalDateTime() {
        // Uses the current time in the default chronology; the constructor then moves the zone
        // into the millis.
        this(ClockUtils.currentTimeMillis(), ChronologyProvider.getInstance());
    }

    /**
     * Restore the state after deserialization, making sure the chronology
     * is present and uses the UTC zone.
     *
     * @return the resolved object, not null
     */
    private Object readResolve() {
        // A deserialized object may carry a null or non-UTC chronology. Null falls back to the UTC
        // instance; any other chronology is replaced by its UTC form, with iLocalMillis kept.
        if (iChronology == null) {
            return new LocalDateTime(iLocalMillis, ChronologyProvider.getInstanceUTC());
        }
        if (!ZoneKey.UTC.equals(iChronology.getZone())) {
            return new LocalDateTime(iLocalMillis, iChronology.withUTC());
        }
        return this;
    }

    /**
     * Get the value of one of the fields of a datetime.
     * <p>
     * 该方法返回指定字段的值作为{@code int}。
     *
     * @param type 字段类型, 不能是null
     * @return 字段值
     * @throws IllegalArgumentException if the field type is null
     */
    @Override
    public int getFieldValue(DateFieldType type) {
        if (type == null) {
            throw new IllegalArgumentException("The DateTimeFieldType must not be null");
        }
        // Reads the field from the stored local millis using the UTC chronology.
        return type.getField(getChronology()).get(getLocalMillis());
    }

    /**
     * 与另一个部分日期时间比较。
     * 年表相同时直接比较本地毫秒，否则交给父类比较。
     *
     * @param partial 要检查的部分
     */
    @Override
    public int compareTo(ReadablePartial partial) {
        if (this == partial) {
            return 0;
        }
        if (partial instanceof LocalDateTime) {
            LocalDateTime other = (LocalDateTime) partial;
            // The fast path applies only when both chronologies are equal. The ternary avoids
            // subtracting two longs, which could overflow when narrowed to int.
            if (iChronology.equals(other.iChronology)) {
                return (iLocalMillis < other.iLocalMillis ? -1 : (iLocalMillis == other.iLocalMillis ? 0 : 1));
            }
        }
        return super.compareTo(partial);
    }

    @Override
    protected DateField getFieldByIndex(int index, Chronology chrono) {
        // Index order is year, month, day, millis of day. It must match getValueAt and size().
        switch (index) {
            case 0:
                return chrono.year();
            case 1:
                return chrono.monthOfYear();
            case 2:
                return chrono.dayOfMonth();
            case 3:
                return chrono.millisOfDay();
            default:
                throw new IndexOutOfBoundsException("Invalid index: " + index);
        }
    }

    /**
     * 比较此日期时间与另一个对象是否相等。
     * 年表相同时比较本地毫秒，否则交给父类比较。
     *
     * @param partialObj 要比较的对象
     * @return 相等时返回true
     */
    @Override
    public boolean equals(Object partialObj) {
        if (this == partialObj) {
            return true;
        }
        if (partialObj instanceof LocalDateTime) {
            LocalDateTime other = (LocalDateTime) partialObj;
            // Raw millis are compared only under equal chronologies; every other case goes to the
            // superclass.
            if (iChronology.equals(other.iChronology)) {
                return iLocalMillis == other.iLocalMillis;
            }
        }
        return super.equals(partialObj);
    }

    /**
     * 返回本地毫秒值。
     *
     * @return 本地毫秒
     */
    protected long getLocalMillis() {
        return iLocalMillis;
    }

    /**
     * 返回此对象使用的年表。
     *
     * @return the Chronology that LocalDateTime uses
     */
    @Override
    public Chronology getChronology() {
        return iChronology;
    }

    /**
     * Converts this datetime to a LocalDate2 with the same local millis and chronology.
     *
     * @return the LocalDate2 instance
     */
    public LocalDate2 toLocalDate() {
        return new LocalDate2(getLocalMillis(), getChronology());
    }

    @Override
    public int getValueAt(int index) {
        // Same index order as getFieldByIndex; changing one switch means changing the other.
        switch (index) {
            case 0:
                return getChronology().year().get(getLocalMillis());
            case 1:
                return getChronology().monthOfYear().get(getLocalMillis());
            case 2:
                return getChronology().dayOfMonth().get(getLocalMillis());
            case 3:
                return getChronology().millisOfDay().get(getLocalMillis());
            default:
                throw new IndexOutOfBoundsException("Invalid index: " + index);
        }
    }

    /**
     * 使用格式化器将此日期时间输出为字符串。
     *
     * @return 格式化后的字符串
     */
    @Override
    @ToString
    public String toString() {
        // The joda-convert @ToString annotation marks this method as the string conversion for
        // this type.
        return ToStringFormatter.getFormatter().print(this);
    }

    /**
     * 如果表示指定字段的值受支持，则返回true。
     * <p>
     * 这检查给定字段键是否可以从此对象中获取值。
     *
     * @param type 要检查的类型，可能是null,
     * @return true if the field type is supported
     */
    @Override
    public boolean isSupported(DateFieldType type) {
        // A null type returns false here, whereas getFieldValue throws for null.
        if (type == null) {
            return false;
        }
        return type.getField(getChronology()).isSupported();
    }

    @Override
    public int size() {
        // Four fields, matching indexes 0 to 3 above.
        return 4;
    }

    /**
     * Constructor.
     *
     * @param localMillis the local millis
     * @param chronology  the chronology to use
     */
    public LocalDateTime(long localMillis, Chronology chronology) {
        super();
        // The zone is folded into the millis by getMillisKeepLocal and then dropped, so
        // iChronology always has withUTC applied.
        chronology = ClockUtils.getChronology(chronology);
        iLocalMillis = chronology.getZone().getMillisKeepLocal(ZoneKey.UTC, localMillis);
        iChronology = chronology.withUTC();
    }

}

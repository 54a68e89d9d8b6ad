/*
 * Holds an options position: a key, an expiration time in epoch milliseconds, a strike price, an
 * option type and a comment. Only the comment can change after construction. The nested Builder
 * collects optional values, and build fills in each one left unset. The expiration defaults to
 * twelve hours before the current time, the key to a random number from 0 to 100, and the option
 * type to a value that alternates across all builders. The price defaults to 0 because it is a
 * primitive.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Options position stored in the model.
 */
class FXOptionsPosition {
    private int key;
    private long expirationTime;
    private double strikePrice;
    private OptionType optionType;
    private String comment;

    public FXOptionsPosition(int key, long expirationTime, double strikePrice, String comment, OptionType optionType) {
        this.key = key;
        this.expirationTime = expirationTime;
        this.strikePrice = strikePrice;
        this.optionType = optionType;
        this.comment = comment;
    }

    public int getKey() {
        return key;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    /**
     * Options position builder.
     */
    public static class Builder {
        /**
         * Template calendar; createNear clones it, so each call works on its own copy and the
         * shared template is never changed.
         */
        private static final Calendar CALENDAR = Calendar.getInstance(TimeZone.getTimeZone("CST"), Locale.UK);

        /**
         * Boxed so that null marks a key or expiration that was never set.
         */
        private Integer key;
        private Long expirationTime;
        private double price;
        private OptionType optionType;
        private String comment;
        /**
         * Static and shared by every builder: the first defaulted type is PUT, the next CALL, and
         * so on. It flips only when no type was set.
         */
        static boolean useCall = false;

        public void setKey(int key) {
            this.key = key;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setOptionType(OptionType optionType) {
            this.optionType = optionType;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public FXOptionsPosition build() {
            if (expirationTime == null)
                expirationTime = createNear(12, 0);
            if (key == null)
                key = random(100);
            if (optionType == null) {
                optionType = useCall ? OptionType.CALL : OptionType.PUT;
                useCall = !useCall;
            }
            return new FXOptionsPosition(key, expirationTime, price, comment, optionType);
        }

        /**
         * Returns the current time moved back by hourShift hours and deyShift days; for (12, 0)
         * that is twelve hours before now.
         */
        public static long createNear(int hourShift, int deyShift) {
            Calendar calendar = (Calendar) CALENDAR.clone();

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.HOUR, -hourShift);
            calendar.add(Calendar.DATE, -deyShift);
            return calendar.getTimeInMillis();
        }

        public static int random(int k) {
            // Rounding makes both ends reachable but half as likely as other values. For k = 100,
            // 0 comes only from products below 0.5 and 100 only from products of 99.5 or more.
            return (int) Math.round(Math.random() * k);
        }
    }
}

/*
 * Abstracts the clock so that time-dependent code can be given another time source; DEFAULT
 * delegates to System.currentTimeMillis.
 */
package com.fenvetro.dxchartpro;

public interface SystemTimeProvider {

    SystemTimeProvider DEFAULT = new DefaultSystemTimeProvider();

    long currentTimeMillis();

    class DefaultSystemTimeProvider implements SystemTimeProvider {

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

    }

}

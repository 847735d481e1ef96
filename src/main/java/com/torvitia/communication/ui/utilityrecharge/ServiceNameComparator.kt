/*
 * Orders ServiceData by service name, nulls first per compareValues; any other type makes the cast
 * throw.
 */
package com.torvitia.communication.ui.utilityrecharge

import com.torvitia.communication.data.model.ServiceData
import kotlin.comparisons.compareValues

class ServiceNameComparator<T> : Comparator<T> {
    public override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ServiceData).serviceName, (o2 as ServiceData).serviceName)
    }
}

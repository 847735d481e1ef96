/*
 * Lets code bound to a CreateUserFragment read and replace its arCountry list through get and set
 * of a mutable property reference. The set call stores the list back on the fragment, which is
 * where CountryFilterWatcher reads it.
 */
package com.torvitia.communication.ui.createuser

import com.torvitia.communication.data.model.CountryData

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CountryArReference(fragment: CreateUserFragment) : MutablePropertyReference0(fragment) {
    override val name: String get() = "arCountry"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CreateUserFragment::class.java)

    override fun getSignature(): String = "getArCountry()Ljava/util/ArrayList;"

    override fun get(): Any? = (this.receiver as CreateUserFragment).arCountry

    override fun set(value: Any?) {
        (this.receiver as CreateUserFragment).arCountry =
            value as java.util.ArrayList<CountryData>
    }
}

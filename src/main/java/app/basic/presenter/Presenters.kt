/*
 * Ties a view class to its presenter through a runtime annotation: lazyPresenter reads the
 * annotation by reflection on first use and builds the presenter once, passing the view in.
 */
package app.basic.presenter

import app.basic.util.simpleLazy
import kotlin.reflect.KClass

/**
 * Names the presenter that [lazyPresenter] makes for the annotated view.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InjectPresenter(val value: KClass<*>)

/**
 * Makes the presenter that this class's [InjectPresenter] names, with this as its view, on first
 * use.
 */
fun <P> Any.lazyPresenter(): Lazy<P> = simpleLazy {
    val cls = javaClass.getAnnotation(InjectPresenter::class.java)!!.value.java
    /**
     * Picks the first public constructor with one parameter that this object is an instance of;
     * first throws when none matches, and the !! above throws when the class has no annotation.
     */
    val constructor = cls.constructors.first {
        it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(this)
    }
    @Suppress("UNCHECKED_CAST")
    constructor.newInstance(this) as P
}

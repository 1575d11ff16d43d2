/*
 * Collects class-to-initializer pairs, and build() wraps a copy of them in an InitializerFactory,
 * where each lambda runs with the creation extras as its receiver.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * [ViewModelProvider.Factory] 的构建器。
 *
 */
class FactoryBuilder {

    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: ViewModelExtras.() -> T,
    ) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerFactory(*initializers.toTypedArray())
    }

}

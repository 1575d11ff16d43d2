/*
 * Pairs a ViewModel class with the function that builds it from extras. InitializerFactory picks
 * it by exact class match.
 */
package viewmodel

import androidx.lifecycle.ViewModel

/**
 * [ViewModel] 初始化函数的容器。
 *
 */
class Initializer<T : ViewModel>(
    private val viewModelClass: Class<T>,
    private val initializer: (ViewModelExtras) -> T,
) {

    fun getViewModelClass(): Class<T> {
        return viewModelClass
    }

    fun getInitializer(): (ViewModelExtras) -> T {
        return initializer
    }

}

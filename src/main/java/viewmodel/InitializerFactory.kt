package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * [ViewModelProvider.Factory] 的 [Initializer] 容器实现。
 *
 */
class InitializerFactory(
    private vararg val initializers: Initializer<*>,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The Factory on the class path has no extras argument, so initializers get empty extras.
        return create(modelClass, ViewModelExtras.EmptyExtras)
    }

    fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // There is no break, so with duplicate classes the last matching initializer wins.
        // Matching uses exact class equality, so a subclass never matches.
        for (initializer in initializers) {
            if (initializer.getViewModelClass() == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = initializer.getInitializer().invoke(extras) as? T
            }
        }

        // Also thrown when a class matches but its initializer's result is not a T.
        if (viewModel == null)
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        return viewModel
    }

}

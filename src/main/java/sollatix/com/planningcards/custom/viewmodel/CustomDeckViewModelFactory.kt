/*
 * Builds a CustomDeckViewModel with the given repository. create ignores modelClass and casts, so
 * it should only be asked for CustomDeckViewModel.
 */
package sollatix.com.planningcards.custom.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import sollatix.com.planningcards.custom.model.CustomCardRepository

/**
 * Factory to create [CustomDeckViewModel].
 */
class CustomDeckViewModelFactory(
    private val repository: CustomCardRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CustomDeckViewModel(repository) as T
    }
}

/*
 * Lets a ViewModelProvider build a BaselineViewModel around the given repository.
 */
package sollatix.com.planningcards.baseline.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import sollatix.com.planningcards.baseline.model.BaselineRepository

class BaselineViewModelFactory(private val repository: BaselineRepository) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a BaselineViewModel whatever modelClass is asked for.
        return BaselineViewModel(repository) as T
    }
}

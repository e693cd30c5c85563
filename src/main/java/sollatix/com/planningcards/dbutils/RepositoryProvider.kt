/*
 * Builds the view-model factories for the baseline and custom decks by wrapping the DAO from the
 * shared AppDatabase in its repository. Callers pass any Context, and both paths go through the
 * same database instance.
 */
package sollatix.com.planningcards.dbutils

import android.content.Context
import sollatix.com.planningcards.baseline.model.BaselineRepository
import sollatix.com.planningcards.baseline.viewmodel.BaselineViewModelFactory
import sollatix.com.planningcards.custom.model.CustomCardRepository
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModelFactory

object RepositoryProvider {
    private fun buildBaselineModel(context: Context) : BaselineRepository {
        // The DAO comes from the database singleton, so every repository built here reads the same
        // tables.
        return BaselineRepository.getInstance(AppDatabase.getDatabase(context).baselineDao())
    }
    private fun buildCustomModel(context: Context) : CustomCardRepository {
        return CustomCardRepository.getInstance(AppDatabase.getDatabase(context).customDao())
    }
    /**
     * A new factory is made on each call; only the database beneath it is shared.
     */
    fun provideBaselineDataSource(context: Context) : BaselineViewModelFactory {
        val repository = buildBaselineModel(context)
        return BaselineViewModelFactory(repository)
    }
    fun provideCustomDataSource(context: Context) : CustomDeckViewModelFactory {
        val repository = buildCustomModel(context)
        return CustomDeckViewModelFactory(repository)
    }
}

package viewmodel

import androidx.lifecycle.ViewModel
import app.network.ApiRepository
import javax.inject.Inject

/** The share screen's view model, made by the activity graph with the repository. */
class InviteViewModel @Inject constructor(val repository: ApiRepository) : ViewModel()

/*
 * Answers every requested ViewModel class with a new LoginViewModel over the given session store.
 */
package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playback2.SessionStore

/** Builds [LoginViewModel] with the app's session store. */
class LoginViewModelFactory(private val sessionManager: SessionStore) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(sessionManager) as T
}

/*
 * Composable helper that resolves a ViewModel through Koin's resolveViewModel. By default it takes
 * the owner from LocalViewModelStoreOwner, the extras from defaultNavExtras(owner) and the scope
 * from the current Koin scope.
 */
package org.koin.androidx.compose.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Defaults are evaluated in order, so extras can use the chosen owner. With no owner in
 * composition, checkNotNull throws IllegalStateException. The reified T supplies T::class.
 */
@Composable
inline fun <reified T : ViewModel> koinNavViewModel(
    qualifier: Qualifier? = null,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    extras: CreationExtras = defaultNavExtras(owner),
    scope: Scope = currentKoinScope(),
    noinline parameters: ParametersDefinition? = null,
): T = resolveViewModel(
    T::class,
    owner.viewModelStore,
    key,
    extras,
    qualifier,
    scope,
    parameters
)

/*
 * Resolves a PremiumStatusProvider from Koin each time it is called, giving a deferred lookup tied
 * to the given component's scope.
 */
package com.velmevik.blood.presentation.home.root

import com.velmevik.platforms.premium.abstractions.PremiumStatusProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NavigateIfPremiumProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PremiumStatusProvider {

    override fun invoke(): PremiumStatusProvider {
        // KoinScopeComponent is checked first; a component without its own scope resolves from the
        // root scope instead.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(PremiumStatusProvider::class, qualifier, parameters)
    }
}

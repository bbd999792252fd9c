/*
 * Looks up UserPreferences in Koin on each invocation, so holders of this function can defer
 * resolution until first use.
 */
package com.velmevik.blood.presentation.home.root

import com.velmevik.blood.data.user.UserPreferences

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AddMeasurementUserPreferences(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserPreferences {

    override fun invoke(): UserPreferences {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier or parameters lambda means an unqualified lookup with no injected
        // parameters; Koin throws if no definition matches.
        return scope.get(UserPreferences::class, qualifier, parameters)
    }
}

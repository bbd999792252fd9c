/*
 * This is the generic form of the per-type lookups beside it: invoking it resolves an instance of
 * clazz from Koin and picks the scope the same way.
 */
package com.velmevik.blood.presentation.home.root

import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinInjectLazy<T : Any>(
    private val clazz: KClass<T>,
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> T {

    override fun invoke(): T {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // clazz is passed as a KClass so the requested type is still known at run time despite
        // erasure of T.
        return scope.get(clazz, qualifier, parameters)
    }
}

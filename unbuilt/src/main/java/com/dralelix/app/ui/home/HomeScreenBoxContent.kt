/*
 * Wraps a composable BoxScope body in an object that can be called with a scope, a composer and
 * change flags. The body reads stateDelegate on every composition to choose loading, error or
 * content, and reads categoriesDelegate only when the load is Ready.
 */
package com.dralelix.app.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.dralelix.app.core.model.Category
import com.dralelix.app.core.model.Home
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox

/**
 * 首页下拉刷新区域的内容。
 *
 * 状态机：Loading → LoadingBox，Failed → ErrorBox（重试），Ready → HomeContent。
 */
internal class HomeScreenBoxContent(
    private val vm: HomeViewModel,
    private val nav: NavController,
    private val stateDelegate: State<Load<Home>>,
    private val categoriesDelegate: State<List<Category>>,
) : (BoxScope, Composer, Int) -> Unit {

    // Compose 编译器会把该 lambda 降级为 invoke 所转发的 (scope, composer, changed) 形式。
    private val content: @Composable BoxScope.() -> Unit = {
        when (val s = stateDelegate.value) {
            is Load.Loading -> LoadingBox()
            is Load.Failed -> {
                // Copying vm into a local lets the retry lambda capture just the view model.
                val vm = vm
                ErrorBox(s.error, { vm.load() })
            }
            is Load.Ready -> HomeContent(s.value, categoriesDelegate.value, nav)
        }
    }

    /**
     * The cast is unchecked, so invoke works only while content accepts exactly these three
     * arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(boxS: BoxScope, p2: Composer, changed: Int) {
        (content as (BoxScope, Composer, Int) -> Unit)(boxS, p2, changed)
    }
}

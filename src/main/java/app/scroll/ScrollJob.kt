package app.scroll

import android.view.View

/** Work posted to a view's message queue that can be cancelled before it runs. */
class ScrollJob private constructor(private val view: View, private val block: () -> Unit) : Runnable {
    override fun run() = block()

    fun cancel() {
        view.removeCallbacks(this)
    }

    companion object {
        fun post(view: View, block: () -> Unit): ScrollJob = ScrollJob(view, block).also { view.post(it) }
    }
}

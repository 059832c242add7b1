package com.elrenix.tvplayer.ui.mylists

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.mylists.DialogKeyListener

/**
 * The list of actions shown on a long press in My Lists: a title and one button per action;
 * choosing one closes the dialog and runs it. BACK and MENU close it.
 */
object ActionDialog {

    class Action(@JvmField val label: String, @JvmField val onClick: Function0<*>)

    @JvmStatic
    fun show(context: Context, title: String, actions: List<Action>): Dialog {
        val dialog = Dialog(context)
        val density = context.resources.displayMetrics.density
        val padding = (24 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            text = title
            textSize = 20f
            gravity = Gravity.CENTER_HORIZONTAL
        })
        for (action in actions) {
            val button = Button(context)
            button.text = action.label
            button.setOnClickListener { DismissAndInvokeAction(dialog, action).invoke() }
            root.addView(button)
        }
        dialog.setContentView(root)
        dialog.setOnKeyListener(DialogKeyListener())
        dialog.show()
        root.getChildAt(1)?.requestFocus()
        return dialog
    }
}

package com.elrenix.tvplayer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.FavoritesManager
import app.playback2.HistoryManager
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BillingStandIn
import standin.PortalStandIn

/** G1: the suggestions screen builds its buckets from history, favourites and the portal and opens a suggestion. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class SuggestionsTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * A getter, so each use reads the current test's Application rather than one kept from an
     * earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun bucketsComeFromHistoryFavouritesAndThePortalAndASuggestionOpensItsDetail() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val history = HistoryManager(app)
                history.addToHistory(VodItem(id = "1006", name = "Cold Trail", categoryId = "10"), "Movies")
                history.addToHistory(VodItem(id = "1003", name = "Second Chances", categoryId = "10"), "Movies")
                // Added last; the bucket the test waits for is named after this film.
                history.addToHistory(VodItem(id = "1000", name = "The Quiet Harbor", categoryId = "10"), "Movies")
                FavoritesManager(app).toggleFavorite(VodItem(id = "2000", name = "Harbor Precinct", categoryId = "11", seriesFlag = "1"))
                val screen = openSuggestions(portal, billing)
                // Up to 30 s, because the buckets depend on the portal calls made after the home
                // and the suggestions screen are built.
                ScreenText.waitFor({ "Because You Watched The Quiet Harbor" in ScreenText.of(screen) }, 30_000)

                val text = ScreenText.of(screen)
                assertTrue(text, text.contains("Today's Movies for You"))
                assertTrue(portal.calls.contains("vod/get_vod_info"))
                val shown = cards(screen)
                assertTrue(shown.toString(), shown.isNotEmpty())
                // Suggestions exclude everything already watched or favourited.
                assertFalse(shown.toString(), shown.any { it in setOf("Cold Trail", "Second Chances", "The Quiet Harbor", "Harbor Precinct") })

                click(screen.categoriesList, "Because You Watched The Quiet Harbor", R.id.category_content)
                // The expected first card is read from the screen's own bucket data rather than
                // fixed, so it follows whatever the portal returns.
                val first = screen.suggestions.single { it.bucketName == "Because You Watched The Quiet Harbor" }.items.first().name
                ScreenText.waitFor({ cards(screen).firstOrNull() == first }, 5_000)
                // A childId of 0 clicks the whole card row.
                click(screen.suggestionsGrid, first, 0)
                ScreenText.waitFor({ shadowOf(screen).peekNextStartedActivity() != null }, 5_000)
                val started = shadowOf(screen).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.movie.MovieBrowserActivity", started.component?.className)
                assertTrue(started.getStringExtra("extra_vod_item_json")!!.contains("\"name\":\"$first\""))
            }
        }
    }

    /** From the app's start (login with a stored activation) to the modern home, then the suggestions screen by a plain Intent as the homes open it. */
    private fun openSuggestions(portal: PortalStandIn, billing: BillingStandIn): SmartSuggestionsActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(app).setHomeTheme("modern")
        val homeIntent = TestSetup.homeIntentFromLogin()
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
        return Robolectric.buildActivity(SmartSuggestionsActivity::class.java, Intent(home, SmartSuggestionsActivity::class.java)).setup().visible().get()
    }

    /**
     * A hidden grid counts as no cards, so firstOrNull stays null until the chosen bucket is
     * shown.
     */
    private fun cards(screen: SmartSuggestionsActivity): List<String> =
        if (screen.suggestionsGrid.visibility != View.VISIBLE) emptyList()
        else (0 until screen.suggestionsGrid.childCount).map { screen.suggestionsGrid.getChildAt(it).findViewById<TextView>(R.id.title_text).text.toString() }

    private fun click(list: RecyclerView, label: String, childId: Int) {
        // findViewsWithText matches case-insensitively and on parts of the text, so the exact
        // equality check avoids picking a row whose title only contains the label.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            ArrayList<View>().also { row.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.any { (it as TextView).text == label }
        }
        (if (childId == 0) row else row.findViewById(childId)).performClick()
        ScreenText.waitFor({ true }, 100)
    }
}

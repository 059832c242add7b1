/*
 * Filters menu cards for lite mode. Cards for video club, my lists and smart suggestions are
 * dropped only when both flags are true; otherwise the list passed in is returned itself, not a
 * copy.
 */
package home;

import com.elrenix.tvplayer.data.models.MenuCard;
import com.elrenix.tvplayer.data.models.MenuDestination;

import d.SeasonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MenuFilter {

    public static final Set<MenuDestination> HIDDEN_DESTINATIONS = SeasonParser.setOf(new MenuDestination[]{
            MenuDestination.VIDEO_CLUB,
            MenuDestination.MY_LISTS,
            MenuDestination.SMART_SUGGESTIONS
    });

    public static List<MenuCard> filterDestinations(List<MenuCard> menuCards, boolean isLiteMode, boolean hideSeedrFeatures) {
        if (!isLiteMode || !hideSeedrFeatures) {
            return menuCards;
        }


        Iterable iterable = menuCards;
        ArrayList result = new ArrayList();

        // The filtered result is a new list that keeps the original order of the remaining cards.
        for (Object element : iterable) {
            MenuCard card = (MenuCard) element;
            if (!HIDDEN_DESTINATIONS.contains(card.getDestination())) {
                result.add(element);
            }
        }
        return result;
    }
}

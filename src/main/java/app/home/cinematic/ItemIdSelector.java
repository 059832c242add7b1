/*
 * Maps a VodItem to its id; the shared INSTANCE is the selector HeroListUpdater uses when joining
 * hero item ids.
 */
package app.home.cinematic;

import app.function.UnaryFunction;
import kotlin.jvm.internal.Lambda;

import com.elrenix.tvplayer.data.models.VodItem;

public final class ItemIdSelector extends Lambda implements UnaryFunction {
    public static final ItemIdSelector INSTANCE = new ItemIdSelector(1);
    
    public ItemIdSelector(int arity) {
        super(arity);
    }
    
    @Override
    public final Object invoke(Object o) {
        VodItem it = (VodItem) o;
        return it.getId();
    }
}

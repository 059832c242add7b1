package callbacks;

import com.elrenix.tvplayer.data.models.VodCategory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the category list passed to the series browser as JSON. */
public final class CategoryListType extends TypeToken<List<VodCategory>> {
}

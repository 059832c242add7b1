package com.elrenix.tvplayer.utils

/** Season paging: what the last fetched page of a season's episode list says about the next one. */
object SeasonPaging {
    enum class PageState { CONTINUE, COMPLETE, BELOW_TOTAL, INCOMPLETE }
}

// Stand-in for MagicShow (com.zero.magicshow), which is not served.
package com.zero.magicshow.common.utils

import com.zero.magicshow.core.filter.utils.MagicFilterType

object Constants {
    @JvmField
    val FILTER_TYPES = MagicFilterType.values()
}

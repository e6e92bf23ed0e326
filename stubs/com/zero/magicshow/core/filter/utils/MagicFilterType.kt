// Stand-in for MagicShow (com.zero.magicshow), whose GL filters are not served: the filters by name.
package com.zero.magicshow.core.filter.utils

enum class MagicFilterType { NONE, WARM, COOL, SUNRISE, SKETCH, BLACKWHITE }

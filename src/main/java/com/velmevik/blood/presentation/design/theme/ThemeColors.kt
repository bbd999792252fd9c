package com.velmevik.blood.presentation.design.theme

// The lower-case names the screens import for the theme colours of Color.kt. They live in their own
// file because getNeutral() etc. would clash with the capitalised vals' getters in ColorKt.
val primary = Primary
val background = Background
val tipsBackground = TipsBackground
val neutral = Neutral
val outline = Outline
val surface = Surface
val good = Good
val medium = Medium
val bad = Bad
val neutralChart = NeutralChart
val tipsTextColor = TipsTextColor

// Stand-in for the tab navigator library's title-view interface (obfuscated as
// k.a.a.a.f.c.b.d_2): the navigator calls a/b of 2 arguments when a tab is selected or left, and
// of 4 while it moves between tabs. Only the members that the app implements.
package k.a.a.a.f.c.b

interface d_2 {
    fun a(expandViewId: Int, collapseViewId: Int)

    fun b(expandViewId: Int, collapseViewId: Int)

    fun a(expandViewId: Int, collapseViewId: Int, fraction: Float, expandedAbove: Boolean)

    fun b(expandViewId: Int, collapseViewId: Int, fraction: Float, expandedAbove: Boolean)
}

package sollatix.com.planningcards.guide.categories

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide

import sollatix.com.planningcards.R
import sollatix.com.planningcards.guide.provider.CategoryModel
import sollatix.com.planningcards.guide.provider.ChapterModel

/**
 * Expandable list adapter for grouped lists of guide chapters.
 *
 * The adapter also handles setting styling of group views depending
 * on what category each chapter belongs to
 */
class GuideExpandableAdapter(ctx: Context) : BaseExpandableListAdapter() {
    private val tag = GuideExpandableAdapter::class.java.simpleName

    private var categories: List<CategoryModel> = emptyList()
    /**
     * Chapters for every group in one flat list; each chapter's category picks its group.
     */
    private var chapters: List<ChapterModel> = emptyList()
    private var inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var context = ctx


    /**
     * Expands the group in the list that asked for the view. A null or non-ExpandableListView
     * parent makes the cast throw, which is only logged, leaving the group collapsed.
     */
    private fun expandGroupSafely(parent: ViewGroup?, groupPosition: Int) {
        try {
            // make sure the parent is a list
            val expandParent: ExpandableListView = parent as  ExpandableListView
            expandParent.expandGroup(groupPosition)
        } // end try

        catch (e : Exception) {
            Log.i(tag, "Cannot cast parent to listview. Is the list attached to any view?")
        } // end catch .
    }

    /**
     * Tint the background shape drawable for the chapter number
     *
     * The drawable is found at res/drawable/scrum_guide_chapter_number_background
     */
    private fun tintedChapterBackground(context: Context, color: Int): Drawable? {
        val chapterNumberBgDrawableId = R.drawable.scrum_guide_chapter_number_background



        // Mutated, so the tint stays with this badge and is not shared by every drawable of the
        // resource; the wrapped drawable is the one that carries the tint.
        val chapterNumberBackground = ContextCompat.getDrawable(context, chapterNumberBgDrawableId)
            ?.let { DrawableCompat.wrap(it.mutate()) }
        // When no drawable is returned, the number view is left without a background.
        if (chapterNumberBackground != null) {
            DrawableCompat.setTint(
                chapterNumberBackground,
                color
            )
        }

        return chapterNumberBackground
    } // end tintedChapterBackground


    @SuppressLint("SetTextI18n")
    private fun bindChildView(context: Context?, view: View, groupPosition: Int, childPosition: Int) {
        val titleView = view.findViewById<TextView>(R.id.scrum_guide_chapter)
        val numberView = view.findViewById<TextView>(R.id.scrum_guide_chapter_number)
        // Chapters are matched to a group by comparing their category with the group position, so
        // categories must be ordered by category id. The whole chapter list is filtered again on
        // every bind.
        val chaptersInGroup = chapters.filter{ it.category == groupPosition }

        titleView?.text = chaptersInGroup[childPosition].title
        numberView?.text = (childPosition + 1).toString() // +1 to offset 0-based affication to 1-based labeling

        if (context != null) {
            // Style is chosen by group position, as in bindGroupView, so the number badge gets the
            // same color as its group header.
            val guideCategoryProps = GuideCategoryStyles.styleAt(groupPosition)
            val categoryColorId = guideCategoryProps.second
            val chapterTintColor = ContextCompat.getColor(context, categoryColorId)

            if (numberView != null) {
                numberView.background = tintedChapterBackground(context, chapterTintColor)
            }
        } // end if
    } // end bindChildView


    /**
     * Each bind of a header expands its group again, so a group the user collapsed reopens when
     * its header is redrawn.
     */
    private fun bindGroupView(context: Context?, view: View, groupPosition: Int, parent: ViewGroup?) {
        // view items
        val containerView = view.findViewById<ConstraintLayout>(R.id.scrum_guide_group_container)
        val iconView = view.findViewById<ImageView>(R.id.scrum_guide_group_icon)
        val titleView = view.findViewById<TextView>(R.id.scrum_guide_group)
        val subTitleView = view.findViewById<TextView>(R.id.scrum_guide_group_subtitle)



        // Get the style for the group
        val guideCategoryProps = GuideCategoryStyles.styleAt(groupPosition)
        val categoryIconDrawableId = guideCategoryProps.first
        val categoryColorId = guideCategoryProps.second




        // bind titles
        titleView.text = categories[groupPosition].title
        subTitleView.text = categories[groupPosition].subtitle


        if (context != null) {  // context is safe to use
            containerView.setBackgroundColor(ContextCompat.getColor(context, categoryColorId))

            val glide = Glide.with(context)

            // Bind the image for the category
            glide.load(categoryIconDrawableId).centerInside().into(iconView)
        } // end

        // expand list which just was built
        expandGroupSafely(parent, groupPosition)
    } // end bindGroupView .



    /**
     * Set a list of chapters for the menu.
     */
    fun setChapters(chapters: List<ChapterModel>) {
        this.chapters = chapters

        // notify changes to the expandable list
        notifyDataSetChanged()
    } // end setChapters


    /**
     * Set a list of categories for the menu.
     */
    fun setCategories(categories: List<CategoryModel>) {
        this.categories = categories

        // notify changes to the expandable list
        notifyDataSetInvalidated()
    } // end setCategories .

    /**
     * Uses the same filter as getChildrenCount; a childPosition at or beyond that count throws
     * IndexOutOfBoundsException.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // get the object on the given position
        return chapters.filter{ it.category == groupPosition }[childPosition]

    } // end getChild .


    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup?): View {
        // main view for a child element
        val childView = view ?: inflater.inflate(R.layout.scrum_guide_expandlist_child, null)

        bindChildView(context, childView, groupPosition, childPosition)


        // Both branches set padding because a recycled view may still carry the extra space from a
        // former last child. Values are pixels, not dp.
        if (isLastChild) {
            childView.setPadding(0,0,0,20)
        } // end
        else {
            childView.setPadding(0,0,0,0)
        } // end else

        return childView

    } // end getChildView .

    /**
     * Filters the whole chapter list on each call, so cost grows with the total chapter count, not
     * the group size.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // Return the number of chapters in the given category
        return chapters.filter{ it.category == groupPosition}.size
    } // end getChildrenCount .


    override fun getGroup(groupPosition: Int): Any {
        return categories[groupPosition]
    } // end getGroup .


    override fun getGroupCount(): Int {
        // Return the number of categories for the guide
        return categories.size
    } // end getGroupCount .


    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup?): View {
        // main view for a group element
        val groupView = view ?: inflater.inflate(R.layout.scrum_guide_expandlist_group, null)

        bindGroupView(context, groupView, groupPosition, parent)

        return groupView;
    } // end getGroupView .


    /**
     * Child ids are plain positions and repeat across groups, so hasStableIds must stay false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // we just use the list position
        return childPosition.toLong()
    } // end getChildId .


    override fun getGroupId(groupPosition: Int): Long {
        // we just use the list position
        return groupPosition.toLong()
    } // end getGroupId .


    override fun hasStableIds(): Boolean {
        return false
    } // end hasStableIds


    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // everything is selectable
        return true
    } // end
} // end GuideExpandableAdapter

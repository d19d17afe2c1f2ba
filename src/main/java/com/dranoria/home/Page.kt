package com.dranoria.home

/**
 * Index values are unique, so fromIndex matches at most one page.
 */
enum class Page(val index: Int) {

    COLLAPSED(0),

    INTRO(1),

    PROGRESS(2),

    SUMMARY(3);

    companion object {

        /**
         * Look up page by index.
         *
         * @param index the index of the page
         * @return the page
         * @throws NoSuchElementException if the index is invalid
         */
        fun fromIndex(index: Int) = values().first { it.index == index }

    }

}

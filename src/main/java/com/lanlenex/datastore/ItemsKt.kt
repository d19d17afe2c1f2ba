package com.lanlenex.datastore

import android.database.Cursor
import com.lanlenex.codegen.PropertyContainer
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

/**
 * Iterate entities of a cursor using values of the current row.
 * For each row, an entity is instantiated by passing the cursor
 * to [Datastore.toEntity].
 */
@Suppress("UNCHECKED_CAST")
fun <E : PropertyContainer> Cursor.items(ds: Datastore): Sequence<E> = sequence {
    // An empty cursor yields nothing. Each entity is built from the current row before moveToNext
    // advances the cursor.
    if (this@items.moveToFirst())
        do {
            yield(ds.toEntity(this@items) as E)
        } while (this@items.moveToNext())
}

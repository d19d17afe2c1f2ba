package com.dranoria.messages

import com.dranoria.util.ActivityIntentFactory

/**
 * Opens the list of messages.
 */
object MessageListIntentFactory : ActivityIntentFactory.ByClass(MessageListActivity::class.java)

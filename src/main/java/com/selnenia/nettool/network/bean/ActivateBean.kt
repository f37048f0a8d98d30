package com.selnenia.nettool.network.bean

/**
 * Payload of the activate reply; nothing reads its fields.
 */
class ActivateBean

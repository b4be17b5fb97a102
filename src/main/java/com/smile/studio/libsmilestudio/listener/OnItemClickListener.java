package com.smile.studio.libsmilestudio.listener;

/**
 * The same click listener as the recyclerview one, so either kind can be handed to an adapter
 * that takes the recyclerview type.
 */
public interface OnItemClickListener extends com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener {
}

/**
 * Marks this client package internal, with non-null types by default.
 */
@NullMarked
@ApiStatus.Internal
package org.solleren.config_extensions.gamerules.impl.client;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;

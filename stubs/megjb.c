/* Stand-in for Migu billing's native library megjb (not here): empty, so that it loads. */

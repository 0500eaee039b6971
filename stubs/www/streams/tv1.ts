Stand-in stream (stubs/server.sh): the Vitamio stand-in only opens it.

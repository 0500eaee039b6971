stream tv2.ts

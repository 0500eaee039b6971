stream tv3.ts

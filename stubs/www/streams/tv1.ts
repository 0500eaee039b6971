stream tv1.ts
